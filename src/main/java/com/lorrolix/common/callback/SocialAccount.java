package com.lorrolix.common.callback;

import com.lorrolix.common.AdCallback;

	/**
	 * 社交类别
	 * 
	 * 
	 */
	public interface SocialAccount {
		/**
		 * The listener added here receives the video ad's result.
		 */
		void addListener(AdCallback listener);

		void showVideoAd(AdCallback listener);

		boolean canShowVideo();
	}
