package com.lorrolix.common.callback;

import com.lorrolix.common.AdCallback;

	/**
	 * 社交类别
	 * 
	 * 
	 */
	public interface SocialAccount {
		/**
		 * Listeners added here are the callbacks for account changes.
		 */
		void addListener(AdCallback listener);

		void showVideoAd(AdCallback listener);

		boolean canShowVideo();
	}
