/*
 * Maps each in-app analytics event to the name string carried in eventName. CtGlobalMenuPrefix
 * ends in an underscore and is sent with a suffix by ReproEventComponent.sendCtGlobalMenu.
 */
package com.lanretix.pass.launcher.x.app.analytics.repro

enum class ReproInAppEvent(
    val eventName: String
) {
    EventInitialActivation("Event_InitialActivation"),
    EventPull2Refresh("Event_Pull2Refresh"),
    CtMenuSetting("CT_Menu_Setting"),
    CtMenuHelp("CT_Menu_Help"),
    CtPushHistory("CT_Push_History"),
    CtSideMenuOpen("CT_Menu"),
    CtSideMenuClose("CT_CloseMenu"),
    CtBackRecommend("CT_BackRecommend"),
    CtRecommend("CT_Recommend"),
    CtGlobalMenuPrefix("CT_GlobalMenu_"),
    CtOptionalUpdateNo("CT_OptionalUpdate_No"),
    BrRecommend("BR_Recommend")
}
