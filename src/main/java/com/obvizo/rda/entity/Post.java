/*
 * Holds one post record as a mutable bean. It covers the creator's identity and profile, club and
 * car brand or model fields, topic text and title, parent and main ids, counters, picture fields,
 * timestamps and bookkeeping fields. Every accessor is a plain get or set. Only setPostCreaterGuid
 * and setRemark3 trim their argument, and they keep null as null; all other setters store what
 * they receive. Field declarations are interleaved with accessors in places. This has no effect,
 * because Java instance members can be used anywhere in the class regardless of declaration order.
 */
package com.obvizo.rda.entity;

import java.util.Date;

public class Post {
    private Long id;

    private Long postId;

    private String postCreaterGuid;

    private Long postCreaterClid;

    private String postCreaterNicNm;
    
    private String postCreaterTag;

    private String postCreaterPic;

    /**
     * A String here, while Play stores its creator's sex as a Long, so moving the value between
     * the two types needs a conversion.
     */
    private String postCreaterSex;
    
    private Long postClubType;

    private String postTopicText;

    /**
     * Boxed Long, so a post whose parent was never set reads as null rather than 0.
     */
    private Long postParentId;

    private Date postCtime;

    private Date postUtime;
    
    /**
     * Declared with its accessors directly below. The replyParentText accessors in the same block
     * read a field declared further down, which Java allows for instance fields.
     */
    private Long mainId;
    public Long getMainId() {
		return mainId;
	}

	public void setMainId(Long mainId) {
		this.mainId = mainId;
	}

	public String getReplyParentText() {
		return replyParentText;
	}

	public void setReplyParentText(String replyParentText) {
		this.replyParentText = replyParentText;
	}

	private Long postCarBrandId;
    
    private String replyParentText;
    
    private String postTitle;
    
    private String postClubGuid;

    private Long carModelId;

    private String carModelNm;

    private Long myCarBrandId;

    private String myCarBrandNm;
    
    private String postClubNm;
    
    private String myCarBrandPic;
    
    /**
     * Boxed counter that is null until set, so code that adds to it must handle null before
     * unboxing; postGoodNum behaves the same way.
     */
    private Long commentCount;
    
    public Long getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Long commentCount) {
		this.commentCount = commentCount;
	}

	public String getPostClubNm() {
		return postClubNm;
	}

	public void setPostClubNm(String postClubNm) {
		this.postClubNm = postClubNm;
	}

	public Long getPostClubType() {
		return postClubType;
	}

	public void setPostClubType(Long postClubType) {
		this.postClubType = postClubType;
	}

	public String getMyCarBrandPic() {
		return myCarBrandPic;
	}

	public void setMyCarBrandPic(String myCarBrandPic) {
		this.myCarBrandPic = myCarBrandPic;
	}

	public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPostId() {
        return postId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public String getPostCreaterGuid() {
        return postCreaterGuid;
    }

    /**
     * One of only two trimming setters in this class: " g1 " is stored as "g1", and null is stored
     * as null without calling trim.
     */
    public void setPostCreaterGuid(String postCreaterGuid) {
        this.postCreaterGuid = postCreaterGuid == null ? null : postCreaterGuid.trim();
    }

    public Long getPostCreaterClid() {
        return postCreaterClid;
    }

    public void setPostCreaterClid(Long postCreaterClid) {
        this.postCreaterClid = postCreaterClid;
    }

    public String getPostCreaterNicNm() {
        return postCreaterNicNm;
    }

    /**
     * Stored untrimmed, unlike the creator guid, so leading or trailing spaces in a nickname are
     * kept.
     */
    public void setPostCreaterNicNm(String postCreaterNicNm) {
        this.postCreaterNicNm = postCreaterNicNm;
    }

    public String getPostCreaterTag() {
        return postCreaterTag;
    }

    public void setPostCreaterTag(String postCreaterTag) {
        this.postCreaterTag = postCreaterTag;
    }

    public String getPostCreaterPic() {
        return postCreaterPic;
    }

    public void setPostCreaterPic(String postCreaterPic) {
        this.postCreaterPic = postCreaterPic;
    }

    public String getPostCreaterSex() {
        return postCreaterSex;
    }

    public void setPostCreaterSex(String postCreaterSex) {
        this.postCreaterSex = postCreaterSex;
    }

    public String getPostTopicText() {
        return postTopicText;
    }

    public void setPostTopicText(String postTopicText) {
        this.postTopicText = postTopicText;
    }

    public Long getPostParentId() {
        return postParentId;
    }

    public void setPostParentId(Long postParentId) {
        this.postParentId = postParentId;
    }

    public Date getPostCtime() {
        return postCtime;
    }

    /**
     * Stores the given Date reference itself, so a later change to that object alters this post's
     * creation time; setPostUtime does the same.
     */
    public void setPostCtime(Date postCtime) {
        this.postCtime = postCtime;
    }

    public Date getPostUtime() {
        return postUtime;
    }

    public void setPostUtime(Date postUtime) {
        this.postUtime = postUtime;
    }

    /**
     * Reads the flag field declared after the accessors, beside the remark fields.
     */
    public Long getFlag() {
        return flag;
    }

    public void setFlag(Long flag) {
        this.flag = flag;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public Long getRemark2() {
        return remark2;
    }

    public void setRemark2(Long remark2) {
        this.remark2 = remark2;
    }

    public String getRemark3() {
        return remark3;
    }

    /**
     * Trims like setPostCreaterGuid. Here remark3 is a String, while Play's remark3 is a Date, so
     * values cannot be passed between the two classes without conversion.
     */
    public void setRemark3(String remark3) {
        this.remark3 = remark3 == null ? null : remark3.trim();
    }

    /**
     * These four fields are declared after the accessors above that read and write them.
     */
    private Long flag;

    private String remark1;

    private Long remark2;

    private String remark3;
    
    private Long postGoodNum; 
    
    /**
     * Nothing in this class keeps postPicNum in step with postPic; each is set separately and
     * stored as given.
     */
    private String postPic;
    
    private Long postPicNum;
    
    private Long postCreaterLoc;
    
    private Long postType;
    
    private Long postTopicType;
    
    private Long postEssence;

	public Long getPostGoodNum() {
		return postGoodNum;
	}

	public void setPostGoodNum(Long postGoodNum) {
		this.postGoodNum = postGoodNum;
	}

	public String getPostPic() {
		return postPic;
	}

	public void setPostPic(String postPic) {
		this.postPic = postPic;
	}

	public Long getPostPicNum() {
		return postPicNum;
	}

	public void setPostPicNum(Long postPicNum) {
		this.postPicNum = postPicNum;
	}

	public Long getPostCreaterLoc() {
		return postCreaterLoc;
	}

	public void setPostCreaterLoc(Long postCreaterLoc) {
		this.postCreaterLoc = postCreaterLoc;
	}

	public Long getPostType() {
		return postType;
	}

	public void setPostType(Long postType) {
		this.postType = postType;
	}

	public Long getPostTopicType() {
		return postTopicType;
	}

	public void setPostTopicType(Long postTopicType) {
		this.postTopicType = postTopicType;
	}

	public Long getPostEssence() {
		return postEssence;
	}

	public void setPostEssence(Long postEssence) {
		this.postEssence = postEssence;
	}

	public Long getPostCarBrandId() {
		return postCarBrandId;
	}

	/**
	 * Kept apart from myCarBrandId; this class never copies one into the other.
	 */
	public void setPostCarBrandId(Long postCarBrandId) {
		this.postCarBrandId = postCarBrandId;
	}

	public String getPostTitle() {
		return postTitle;
	}

	public void setPostTitle(String postTitle) {
		this.postTitle = postTitle;
	}

	public String getPostClubGuid() {
		return postClubGuid;
	}

	public void setPostClubGuid(String postClubGuid) {
		this.postClubGuid = postClubGuid;
	}

	public Long getCarModelId() {
		return carModelId;
	}

	public void setCarModelId(Long carModelId) {
		this.carModelId = carModelId;
	}

	public String getCarModelNm() {
		return carModelNm;
	}

	/**
	 * Set independently of carModelId, so nothing here keeps the name matching the id.
	 */
	public void setCarModelNm(String carModelNm) {
		this.carModelNm = carModelNm;
	}

	public Long getMyCarBrandId() {
		return myCarBrandId;
	}

	public void setMyCarBrandId(Long myCarBrandId) {
		this.myCarBrandId = myCarBrandId;
	}

	public String getMyCarBrandNm() {
		return myCarBrandNm;
	}

	/**
	 * As with the car model, the brand name and myCarBrandId are set separately and are not
	 * checked against each other.
	 */
	public void setMyCarBrandNm(String myCarBrandNm) {
		this.myCarBrandNm = myCarBrandNm;
	}

}
