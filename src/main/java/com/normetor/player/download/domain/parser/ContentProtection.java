package com.normetor.player.download.domain.parser;

/**
 * A ContentProtection element of a DASH representation. The parser only checks its payload, so it
 * carries no fields.
 */
public class ContentProtection {
}
