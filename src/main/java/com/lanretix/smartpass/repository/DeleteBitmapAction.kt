package com.lanretix.smartpass.repository

internal class DeleteBitmapAction(
    private val repo: DefaultJackImageRepository,
    private val id: JackImageId,
) {
    operator fun invoke(): Boolean {
        // Canonical form resolves ".." and symlinks before the containment check.
        val file = repo.fileFor(id).canonicalFile
        // Only delete files that resolve inside the container directory
        return if (!file.startsWith(repo.canonicalContainerDir)) {
            false
        } else {
            // False if the file is missing or cannot be removed.
            file.delete()
        }
    }
}
