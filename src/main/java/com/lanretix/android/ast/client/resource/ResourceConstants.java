/*
 * Holds the constants shared by the resource package: the on-device directory layout relative to
 * the app files directory, the built-in server base URL, the keys of the version JSON, the archive
 * naming pattern, and the timeouts and retry count handed to ResourceUtil.downloadUrl.
 */
package com.lanretix.android.ast.client.resource;

final class ResourceConstants {

    final static class AST_DIR {
        static final String ROOT = "ast";
        /**
         * Paths nest: RESOURCE_DOWNLOAD resolves to ast/resource/download and RESOURCE_STRING to
         * ast/resource/resources/string.
         */
        static final String RESOURCE_ROOT = ROOT + "/resource";
        static final String RESOURCE_DOWNLOAD = RESOURCE_ROOT + "/download";
        static final String RESOURCE_RESOURCES = RESOURCE_ROOT + "/resources";
        static final String RESOURCE_STRING = RESOURCE_RESOURCES + "/string";
    }

    final static class URL {
        static final String BASE = "https://ast.connect.bravovel.jp/aCore/normal/ver_5/resources";
        static final String ZIP = "zip";
    }

    final static class RESOURCE {
        final static class VERSION_FILE {
            final static String NAME = "version.json";
            final static String KEY_VERSION = "resource_version";
            final static String KEY_PARENTS_LIST = "packages";
            /**
             * Written only when the resource path is a valid string, so a local version file may
             * lack this key.
             */
            final static String KEY_RESOURCE_PATH = "resource_path";
        }

        final static class ZIP_FILE {
            /**
             * The archive for version 7.0.1 is requested as resources_7.0.1.zip.
             */
            final static String PREFIX = "resources_";
            final static String EXT = ".zip";
        }

        final static class STRING_FILE {
            final static String ERROR = "error.json";
            final static String SETTINGS = "settings.json";
            final static String SMS_FORMAT = "smsformat.json";
        }
    }

    /**
     * Passed unchanged to ResourceUtil.downloadUrl, which defines their unit and how retries work.
     */
    final static int CONNECT_TIMEOUT = 2000;
    final static int READ_TIMEOUT = 2000;
    final static int RETRY_COUNT = 3;

    enum ResourceResult {
        ERROR,
        SUCCESS
    }
}
