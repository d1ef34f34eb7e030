package com.lanretix.smartpass.ui.home

internal suspend fun TabOsusumeViewModel.postProgress() {
    val jobs = jobQueue
    val count = jobs.count { it.isCompleted }
    val size = jobs.size
    // A single job is not reported as progress
    if (size != 1) {
        // Posts how many queued jobs are completed out of the total, e.g. 2 of 3.
        progressLiveData.postValue(TabOsusumeViewModel.ProgressInfo(count, size))
    }
}
