package net.evrifen.semver
