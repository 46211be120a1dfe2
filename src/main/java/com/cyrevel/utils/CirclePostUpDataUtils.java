/*
 * Applies a single post change to an in-memory post list, matched by id, so a list screen can
 * update after a delete, like or reply. Each method walks the list until the first matching id. It
 * then removes or changes that item and returns how many items came before it.
 */
package com.cyrevel.utils;

import android.text.TextUtils;

import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;

import java.util.Iterator;
import java.util.List;

public class CirclePostUpDataUtils {
    /**
     * 删除帖子后更新列表数据
     * @param postUuid  帖子ID
     * @param huiBenCirclePostBeanList 列表数据
     */
    public static int delete(String postUuid,List<HuiBenCirclePostBean> huiBenCirclePostBeanList){
        // An empty or null id returns -1 without reading the list.
        if (!TextUtils.isEmpty(postUuid)){
            Iterator<HuiBenCirclePostBean> iterator=huiBenCirclePostBeanList.iterator();
            int position=0;
            while (iterator.hasNext()){
                HuiBenCirclePostBean data=iterator.next();
                // Example: with ids [a, b, c] and postUuid b, index 1 is removed and 1 is
                // returned. With no match, position ends at the list size, 3 here, and the list is
                // unchanged.
                if (data.getId().equals(postUuid)){
                    // Removal goes through the iterator, because calling remove on the list during
                    // iteration would throw ConcurrentModificationException.
                    iterator.remove();
                    break;
                }
                position++;
            }
            return position;
        }
        return -1;
    }
    /**
     * 点赞后更新列表数据
     * @param postId  帖子ID
     * @param isPraise 是否已赞
     * @param praiseNums 赞数
     * @param huiBenCirclePostBeanList 列表数据
     */
    public static int praise(String postId,String isPraise, int praiseNums,List<HuiBenCirclePostBean> huiBenCirclePostBeanList){
        if (!TextUtils.isEmpty(postId)){
            Iterator<HuiBenCirclePostBean> iterator=huiBenCirclePostBeanList.iterator();
            int position=0;
            while (iterator.hasNext()){
                HuiBenCirclePostBean data=iterator.next();
                // Only the first match is changed, in place, on the caller's own list object.
                if (data.getId().equals(postId)){
                    data.setIsPraise(isPraise);
                    data.setPraiseNums(praiseNums);
                    break;
                }
                position++;
            }
            return position;
        }
        return -1;
    }

    /**
     * 回复后更新列表回复数据
     * @param postUuid 帖子ID
     * @param replayNum 回复数
     * @param huiBenCirclePostBeanList 列表数据
     */
    public static int replay(String postUuid, int replayNum, List<HuiBenCirclePostBean> huiBenCirclePostBeanList) {
        if (!TextUtils.isEmpty(postUuid)){
            Iterator<HuiBenCirclePostBean> iterator=huiBenCirclePostBeanList.iterator();
            int position=0;
            while (iterator.hasNext()){
                HuiBenCirclePostBean data=iterator.next();
                // Same matching and return rules as delete, but the matched item stays in the
                // list.
                if (data.getId().equals(postUuid)){
                    data.setReplyCount(replayNum);
                    break;
                }
                position++;
            }
            return position;
        }
        return -1;
    }
}
