/*
 * Constant values for user extension data: a list of base action codes and an enum of reporting
 * actions, each with a phylum string. The list comes from Arrays.asList, so it has a fixed size:
 * set works, but add or remove throws.
 */
package com.belrevex.open.fastaccess.channel;

import java.util.Arrays;
import java.util.List;

/**
 * 用户扩展数据的取值
 */
public class UserExtDataKeys {

	/**
	 * 基础ACTION：1 进入游戏，2 角色升级，3 创建角色
	 */
	public static final List<String> BASE_ATION_LIST = Arrays.asList("1", "2", "3");

	/**
	 * 运营数据上报的ACTION。name()作为action上报，phylum为空时不上报phylum。
	 */
	public enum Action {
		/**
		 * 退出时的上报，应用已停止时也会立即发送
		 */
		exit_stop("");

		private final String phylum;

		Action(String phylum) {
			this.phylum = phylum;
		}

		public String getPhylum() {
			return phylum;
		}
	}
}
