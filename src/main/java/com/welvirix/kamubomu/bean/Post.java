package com.welvirix.kamubomu.bean;

/**
 * A post as the backend lists it. rate is the number of ratings and rateCount their sum;
 * likeStatus and rateStatus say whether the signed-in user has already liked or rated it.
 */
public class Post {

    private int id;
    private String title;
    private String description;
    private String imgPath;
    private String username;
    private int likes;
    private int rate;
    private int rateCount;
    private boolean likeStatus;
    private boolean rateStatus;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getUsername() {
        return username;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getRate() {
        return rate;
    }

    public int getRateCount() {
        return rateCount;
    }

    public boolean isLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(boolean likeStatus) {
        this.likeStatus = likeStatus;
    }

    public boolean isRateStatus() {
        return rateStatus;
    }

    public void setRateStatus(boolean rateStatus) {
        this.rateStatus = rateStatus;
    }
}
