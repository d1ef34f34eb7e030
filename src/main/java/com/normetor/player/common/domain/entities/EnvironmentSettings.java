package com.normetor.player.common.domain.entities;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public abstract class EnvironmentSettings {

    /**
     * One setting per EnvironmentType, each with its default values. Looking up a type missing here returns
     * null.
     */
    public static final Map<EnvironmentType, EnvironmentSetting> settingsByType = MapsKt.mapOf(
            TuplesKt.to(EnvironmentType.DEV, new DevEnvironmentSetting()),
            TuplesKt.to(EnvironmentType.QA, new QaEnvironmentSetting()),
            TuplesKt.to(EnvironmentType.STAGE, new StageEnvironmentSetting()),
            TuplesKt.to(EnvironmentType.RC, new RcEnvironmentSetting()));

}
