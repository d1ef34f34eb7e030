/*
 * Builds the kotlinx.serialization serializer for the sealed EnvironmentSetting hierarchy,
 * registering four subclasses, each paired with its own serializer, under the serial name given as
 * a string.
 */
package com.normetor.player.common.domain.entities;

import java.lang.annotation.Annotation;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

public final class EnvironmentSettingSerializer {

    public static final EnvironmentSettingSerializer instance = new EnvironmentSettingSerializer();

    /**
     * Each call builds a new serializer instance.
     */
    public static SealedClassSerializer createSerializer() {
        KClass orCreateKotlinClass = Reflection.getOrCreateKotlinClass(EnvironmentSetting.class);
        // SealedClassSerializer pairs subclasses with serializers by position, so this array and
        // the next must keep the same order and length; adding a subclass means adding to both.
        KClass[] kClassArr = {Reflection.getOrCreateKotlinClass(DevEnvironmentSetting.class), Reflection.getOrCreateKotlinClass(QaEnvironmentSetting.class), Reflection.getOrCreateKotlinClass(RcEnvironmentSetting.class), Reflection.getOrCreateKotlinClass(StageEnvironmentSetting.class)};
        KSerializer[] serializerArr = {DevEnvironmentSettingSerializer.INSTANCE, QaEnvironmentSettingSerializer.INSTANCE, RcEnvironmentSettingSerializer.INSTANCE, StageEnvironmentSettingSerializer.instance};
        Annotation[] annotationArr = new Annotation[0];
        return new SealedClassSerializer(
                "com.normetor.player.common.domain.entities.EnvironmentSetting",
                orCreateKotlinClass,
                kClassArr,
                serializerArr,
                annotationArr);
    }

}
