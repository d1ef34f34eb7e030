/*
 * Combines the endpoint interfaces of all the listed services into one type, so one injected
 * instance, as DefaultMyPageWeatherNaviPanelRepository uses, reaches any of their methods.
 */
package com.lanretix.smartpass.api

import com.lanretix.smartpass.api.ai.PontaChatApi
import com.lanretix.smartpass.api.cdn.AuCLCdnApi
import com.lanretix.smartpass.api.cdn.PontaPassCdnApi
import com.lanretix.smartpass.api.cloud.AuCloudApi
import com.lanretix.smartpass.api.flamingo.FlamingoApi
import com.lanretix.smartpass.api.lemonade.LemonadeApi
import com.lanretix.smartpass.api.menu.MenuApi
import com.lanretix.smartpass.api.navitime.NaviTimeApi
import com.lanretix.smartpass.api.notice.KddiNoticeApi
import com.lanretix.smartpass.api.opo.OpoApi
import com.lanretix.smartpass.api.osusume.BravoVelOsusumeResourceApi
import com.lanretix.smartpass.api.repair.RepairSupportApi
import com.lanretix.smartpass.api.rhombus.RhombusApi
import com.lanretix.smartpass.api.robin.RobinApi
import com.lanretix.smartpass.api.ryuuzin.RyuuzinPullApi
import com.lanretix.smartpass.api.search.HelmesSearchApi
import com.lanretix.smartpass.api.subaru.SubaruApi
import com.lanretix.smartpass.api.weather.WeatherApi

/**
 * Declares no members of its own. A method with the same signature in two of the extended
 * interfaces merges into one member here, while the same name with clashing return types fails to
 * compile.
 */
interface SmartpassApi :
    AuCLCdnApi,
    AuCloudApi,
    BravoVelOsusumeResourceApi,
    FlamingoApi,
    HelmesSearchApi,
    KddiNoticeApi,
    LemonadeApi,
    MenuApi,
    NaviTimeApi,
    RepairSupportApi,
    RhombusApi,
    RobinApi,
    RyuuzinPullApi,
    OpoApi,
    PontaChatApi,
    PontaPassCdnApi,
    SubaruApi,
    WeatherApi
