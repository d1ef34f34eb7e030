package net.swiftzer.semver
