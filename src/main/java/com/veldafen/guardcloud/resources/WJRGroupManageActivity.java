/*
 * Empty activity that takes all of its behaviour from BaseActivity.
 */
package com.veldafen.guardcloud.resources;

public class WJRGroupManageActivity extends BaseActivity{
}
