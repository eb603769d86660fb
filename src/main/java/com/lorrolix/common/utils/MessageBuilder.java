package com.lorrolix.common.utils;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * 利用StringBuilder实现的信息生成器，通过这种方式可以消除中间多余的String 对象。
 * 
 */
final class MessageBuilder {

	// 父级
	final LocaleManager owner;
	// 字符串构造器
	private StringBuilder buffer;
	// 信息格式
	private MessageFormat format;

	/**
	 * @param owner
	 *            所有者或管理器
	 * @param locale
	 *            本地化语言
	 * @param format
	 *            true:使用MessageFormat格式化,false:不使用MessageFormat(即不需要做信息填充),instead
	 *            of use StringBuilder直接进行构造.
	 */
	public MessageBuilder(LocaleManager owner, Locale locale, boolean format) {
		this.owner = owner;
		this.buffer = new StringBuilder();
		// The MessageFormat is created only when format is true, so it stays null for plain
		// StringBuilder use and any code reading it must allow for that.
		if (format) {
			this.format = new MessageFormat("", locale);
		}
	}
}
