/*
 * User profile record that implements UserInfo and is filled from JSON: channel identity, names,
 * avatar, gender, progress and score. Two getters replace a missing value with a default: gender
 * gives -1 and passLevel gives 0. Every other getter returns the field as stored, so it may be
 * null. compareTo ranks users by pass level, highest first.
 */
package com.elnevex.socialize.bmob.entity;

import com.elnevex.socialize.UserInfo;

public class SocializeUser implements UserInfo {

	private String objectId;
	private String channalCode;
	private String channalUserId;

	private String username;
	private Integer gender;
	private String firstName;
	private String lastName;
	private String displayName;
	private String headPicUrl;
	private String headPicFileName;
	private Integer passLevel;
	private Integer score;

	@Override
	public int compareTo(UserInfo o) {
		// The result is the other user's level minus this one's. With this at 5 and o at 8 it
		// gives 3, so this sorts after o and higher levels come first. Because getPassLevel maps
		// null to 0, a user with no level set sorts as level 0 and is never unboxed from null.
		return o.getPassLevel() - getPassLevel();
	}

	@Override
	public String getChannalCode() {
		return channalCode;
	}

	@Override
	public String getChannalUserId() {
		return channalUserId;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public String getFirstName() {
		return firstName;
	}

	@Override
	public Integer getGender() {
		// A missing gender is reported as -1, so callers can tell "not set" apart from any stored
		// value.
		return gender == null ? -1 : gender;
	}

	@Override
	public String getHeadPicFileName() {
		return headPicFileName;
	}

	@Override
	public String getHeadPicUrl() {
		return headPicUrl;
	}

	@Override
	public String getLastName() {
		return lastName;
	}

	@Override
	public String getObjectId() {
		return objectId;
	}

	@Override
	public Integer getPassLevel() {
		return passLevel == null ? 0 : passLevel;
	}

	@Override
	public Integer getScore() {
		// Unlike passLevel, the score is returned as stored, so it can be null.
		return score;
	}

	@Override
	public String getUsername() {
		return username;
	}

	public void setChannalCode(String channalCode) {
		this.channalCode = channalCode;
	}

	public void setChannalUserId(String channalUserId) {
		this.channalUserId = channalUserId;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public void setHeadPicFileName(String headPicFileName) {
		this.headPicFileName = headPicFileName;
	}

	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setPassLevel(Integer passLevel) {
		this.passLevel = passLevel;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String toString() {
		return "SocializeUser [objectId=" + objectId + ", channalCode=" + channalCode + ", channalUserId=" + channalUserId + ", username=" + username + ", gender=" + gender + ", firstName=" + firstName + ", lastName=" + lastName
				+ ", displayName=" + displayName + ", headPicUrl=" + headPicUrl + ", headPicFileName=" + headPicFileName + ", passLevel=" + passLevel + ", score=" + score + "]";
	}

}
