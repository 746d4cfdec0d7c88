/*
 * Holds one discussion reply. It records the replying user ("from"), the user being answered
 * ("target") with that user's comment, the reply's own comment id and text, and a post time. It
 * has no logic and is not Parcelable, so it cannot be written to a Parcel as is.
 */
package me.galrivel.abyty.data.model;

public class ReplyCommenModel {
	/**
	 * Fields have package access, so classes in this package can read or set them directly without
	 * the accessors. discussId and replyDiscussId are separate values, each with its own getter.
	 */
	String discussId;
	String fromUserId;             //回复人用户id
	String fromUserFace;           //回复人用户头像
	String fromUserCuteName;       //回复人用户昵称
	/**
	 * The three target fields describe the user being replied to and mirror the three from fields.
	 */
	String targetUserId;           //被评论人用户id
	String targetUserFace;         //被评论人头像
	String targetUserCuteName;     //被评论人昵称
	String discussContent;         //评论内容
	String targetDiscussContent;   //被评论人评论内容
	/**
	 * Kept as a String and never parsed in this class.
	 */
	String postTime;               //评论时间
	String replyDiscussId;         //回复人评论的id
	String replyDiscussContent;    //回复人评论Content

	/**
	 * Accessors only store and return values. Any String, including null, is accepted without
	 * checks.
	 */
	public String getDiscussId() {
		return discussId;
	}

	public void setDiscussId(String discussId) {
		this.discussId = discussId;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getFromUserFace() {
		return fromUserFace;
	}

	public void setFromUserFace(String fromUserFace) {
		this.fromUserFace = fromUserFace;
	}

	public String getFromUserCuteName() {
		return fromUserCuteName;
	}

	public void setFromUserCuteName(String fromUserCuteName) {
		this.fromUserCuteName = fromUserCuteName;
	}

	public String getTargetUserId() {
		return targetUserId;
	}

	public void setTargetUserId(String targetUserId) {
		this.targetUserId = targetUserId;
	}

	public String getTargetUserFace() {
		return targetUserFace;
	}

	public void setTargetUserFace(String targetUserFace) {
		this.targetUserFace = targetUserFace;
	}

	public String getTargetUserCuteName() {
		return targetUserCuteName;
	}

	public void setTargetUserCuteName(String targetUserCuteName) {
		this.targetUserCuteName = targetUserCuteName;
	}

	public String getDiscussContent() {
		return discussContent;
	}

	public void setDiscussContent(String discussContent) {
		this.discussContent = discussContent;
	}

	public String getTargetDiscussContent() {
		return targetDiscussContent;
	}

	public void setTargetDiscussContent(String targetDiscussContent) {
		this.targetDiscussContent = targetDiscussContent;
	}

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	/**
	 * replyDiscussId and replyDiscussContent form a pair, read and set separately from discussId
	 * and discussContent.
	 */
	public String getReplyDiscussId() {
		return replyDiscussId;
	}

	public void setReplyDiscussId(String replyDiscussId) {
		this.replyDiscussId = replyDiscussId;
	}

	public String getReplyDiscussContent() {
		return replyDiscussContent;
	}

	public void setReplyDiscussContent(String replyDiscussContent) {
		this.replyDiscussContent = replyDiscussContent;
	}
}
