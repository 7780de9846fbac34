package com.welvirix.kamubomu.common;

import com.welvirix.kamubomu.bean.Post;

import java.util.Comparator;

/**
 * Stable sorts such as Collections.sort keep posts with equal counts in their existing order.
 */
public class PostComparator   implements Comparator<Post> {


    @Override
    public int compare(Post p1, Post p2) {
        // Higher rate count first; equal counts compare as equal
        return p1.getRateCount() > p2.getRateCount() ? -1 : (p1.getRateCount() < p2.getRateCount() ? 1 : 0);
    }
}
