/*
 * Holds the recycle bin config and file list, and selects files deleted more than 30 days ago,
 * returned in ascending delete-time order.
 */
package com.privolor

data class RecycleBinMetadata(var config: RecycleBinConfig, var files: MutableList<RecycleBinModel>) {

    fun getFilesWithDeletionCriteria(): MutableList<RecycleBinModel> {
        val tmpFileList: MutableList<RecycleBinModel> = mutableListOf()
        files.sortedWith(DeleteTimeComparator()).forEach { model ->
            // Files become eligible 30 days after their delete time
            val deleteTime = (model.deleteTime ?: System.currentTimeMillis()) + 2592000000L
            if (deleteTime < System.currentTimeMillis()) {
                tmpFileList.add(model)
            }
        }
        return tmpFileList
    }
}
