/*
 * Sorts FileInfo records by ModifiedDate, ascending by default or descending when built with
 * false, and breaks ties on the full filePath + "/" + fileName string so that equal timestamps
 * still give a fixed order.
 */
package com.cyrevel.wisdom.comparator;

import com.cyrevel.wisdom.bean.FileInfo;

import java.util.Comparator;

public class FileTimeComparator implements Comparator {
    private boolean asc = true;

    public FileTimeComparator() {
    }

    public FileTimeComparator(boolean asc) {
        this.asc = asc;
    }

    public int compare(Object fileInfo, Object fileInfo1) {
        FileInfo f1 = (FileInfo) fileInfo;
        FileInfo f2 = (FileInfo) fileInfo1;
        // 使两个比较对象互换，以达到排序结果相反的目的。
        if (!asc) {
            f1 = (FileInfo) fileInfo1;
            f2 = (FileInfo) fileInfo;
        }
        Long size1 = f1.ModifiedDate;
        Long size2 = f2.ModifiedDate;
        // ModifiedDate must be non-null, because compareTo unboxes it; for times 5 and 9 the
        // ascending result is negative, while descending swaps the operands and gives a positive
        // result.
        int compareResult = size1.compareTo(size2);
        if (compareResult == 0) {
            String name1 = f1.filePath + "/" + f1.fileName;
            String name2 = f2.filePath + "/" + f2.fileName;
            compareResult = name1.compareTo(name2);
        }
        return compareResult;
    }

}
