/*
 * Room data access for the download table, exposing all rows as observable LiveData and single-row
 * insert, update and delete.
 */
package com.normetor.ottfs.offline.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.normetor.ottfs.offline.db.download.DownloadEntity;

@Dao
public interface DownloadDao {

    @Query("SELECT * FROM download")
    @NotNull
    LiveData<List<DownloadEntity>> observeAll();

    /**
     * A row whose primary key already exists is replaced instead of raising a conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull DownloadEntity download);

    @Update
    void update(@NotNull DownloadEntity download);

    @Delete
    void delete(@NotNull DownloadEntity download);
}
