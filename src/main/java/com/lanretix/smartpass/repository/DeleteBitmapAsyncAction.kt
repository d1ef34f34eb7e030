package com.lanretix.smartpass.repository

internal class DeleteBitmapAsyncAction(
    private val repo: DefaultJackImageRepository,
    private val id: JackImageId,
) {
    operator fun invoke() {
        // Resolves ".." and symlinks so the prefix check sees the real path.
        val file = repo.fileFor(id).canonicalFile
        // Only delete files that resolve inside the container directory
        if (file.startsWith(repo.canonicalContainerDir)) {
            // The delete result is ignored.
            file.delete()
        }
    }
}
