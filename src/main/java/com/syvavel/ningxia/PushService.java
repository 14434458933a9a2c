/*
 * Empty JPush JCommonService subclass that adds no behaviour of its own.
 */
package com.syvavel.ningxia;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService{
}
