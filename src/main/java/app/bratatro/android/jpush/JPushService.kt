/*
 * Empty subclass of JPush's JCommonService; it adds no behavior.
 */
package app.bratatro.android.jpush

import cn.jpush.android.service.JCommonService

class JPushService : JCommonService()
