package com.gensee;

/**
 *
 * @hide
 * <h1>评价信息</h1>
 */
public class EvaluateInfo {
	/** @hide 评价星级 */
	public int level;
	/**
	 * The title has no doc comment and no constraint.
	 */
	public String title;
}
