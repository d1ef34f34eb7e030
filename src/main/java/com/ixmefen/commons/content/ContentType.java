/*
 * Enumerates the content kinds handled, from images, text and script through markup, redirects and
 * templates.
 */
package com.ixmefen.commons.content;

public enum ContentType {

    IMAGE,

    TEXT,

    JAVASCRIPT,

    HTML,

    XHTML,

    REDIRECT,

    TEMPLATE;

}
