/*
 * Adds no members; all behavior comes from Umeng's WBShareCallBackActivity.
 */
package com.veldafen.guardcloud.resources;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{

}
