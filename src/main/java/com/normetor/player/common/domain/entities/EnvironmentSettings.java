package com.normetor.player.common.domain.entities;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public abstract class EnvironmentSettings {

    /**
     * One setting per EnvironmentType, each built with 0. Looking up a type missing here returns
     * null.
     */
    public static final Map settingsByType = MapsKt.mapOf(
            TuplesKt.to(EnvironmentType.DEV, new DevEnvironmentSetting(0)),
            TuplesKt.to(EnvironmentType.QA, new QaEnvironmentSetting(0)),
            TuplesKt.to(EnvironmentType.STAGE, new StageEnvironmentSetting(0)),
            TuplesKt.to(EnvironmentType.RC, new RcEnvironmentSetting(0)));

}
