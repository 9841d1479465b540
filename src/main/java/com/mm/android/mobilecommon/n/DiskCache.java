/*
 * Implements Cache over disk storage supplied by subclasses. addAll converts memory items with
 * toDiskList and writes them, and clearAll clears the disk. get reads the disk list, converts it
 * back with toMemoryList, and emits it.
 */
package com.mm.android.mobilecommon.n;

import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public abstract class DiskCache<T1, T2> implements Cache<T1, T2> {
    @Override
    public void addAll(List<T2> list) {
        List<T1> diskList = toDiskList(list);
        writeDisk(diskList);
    }

    /**
     * Prepending does nothing here, so items passed this way are never written to disk.
     */
    @Override
    public void prependAll(List<T2> list) {

    }

    /**
     * 释放资源
     */
    public abstract void release();

    /**
     * 写磁盘文件
     */
    public abstract void writeDisk(List<T1> list);

    /**
     * 清除磁盘
     */
    public abstract void clearDisk();

    /**
     * 读磁盘
     */
    public abstract List<T1> readDisk();

    /**
     * 转换为内存列表
     */
    public abstract List<T2> toMemoryList(List<T1> list);

    /**
     * 转换为磁盘列表
     */
    public abstract List<T1> toDiskList(List<T2> list);

    @Override
    public Observable get() {
        return Observable.create(new Observable.OnSubscribe<List<T2>>() {
            @Override
            public void call(Subscriber<? super List<T2>> subscriber) {
                LogUtils.debug("CacheLog", "Disk");
                List<T1> disk = readDisk();
                // A null read is treated as an empty list, so toMemoryList always receives a list.
                if (disk == null) {
                    disk = new ArrayList();
                }
                List<T2> memoryList = toMemoryList(disk);
                // The size comes from the disk list before conversion. The converted list is
                // always emitted, but the stream completes only when the disk held nothing, so a
                // non-empty read emits once and never completes.
                int size = disk.size();
                subscriber.onNext(memoryList);
                if (0 >= size) {
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public void clearAll() {
        clearDisk();
    }
}
