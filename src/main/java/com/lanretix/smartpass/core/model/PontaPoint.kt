/*
 * Holds an outcome record: a success flag, a legality flag, an optional point payload, an optional
 * error block and an optional HTTP status code. The payload nests PointIf, then ProcessResult,
 * then ToBeInvalidPointInfoList, then ToBeInvalidPointInfo. Errors carries its own Result, which
 * can hold another PointIf and ProcessResult next to system-exception detail. Every class
 * implements equals, hashCode and toString by hand over all of its fields, so comparing two
 * PontaPoint values walks the whole tree. Four nested classes also offer a no-argument constructor
 * that sets counts to 0 and optional fields to null or an empty list.
 */
package com.lanretix.smartpass.core.model

/**
 * isSuccess and isLegal are the only non-null fields. Nothing here ties pointIf, errors or
 * httpStatusCode to either flag, so any mix of them may be present.
 */
public class PontaPoint(
    public val isSuccess: Boolean,
    public val isLegal: Boolean,
    public val pointIf: PointIf?,
    public val errors: Errors?,
    public val httpStatusCode: Int?,
) {

    /**
     * Nested values print through their own toString, so the text shows the whole tree, and absent
     * fields appear as the word null.
     */
    override fun toString(): String {
        return "PontaPoint(" +
                "isSuccess=$isSuccess, " +
                "isLegal=$isLegal, " +
                "pointIf=$pointIf, " +
                "errors=$errors, " +
                "httpStatusCode=$httpStatusCode" +
                ")"
    }

    /**
     * Starts from isSuccess and folds each later field with 31, adding 0 for null. Example with
     * both flags false and the rest null: false hashes to 1237, so 31*1237+1237 = 39584. Three
     * more *31 steps then give 1227104, 38040224 and finally 1179246944.
     */
    override fun hashCode(): Int {
        var result = isSuccess.hashCode()
        result = 31 * result + isLegal.hashCode()
        result = 31 * result + (pointIf?.hashCode() ?: 0)
        result = 31 * result + (errors?.hashCode() ?: 0)
        result = 31 * result + (httpStatusCode?.hashCode() ?: 0)
        return result
    }

    /**
     * Compares field by field in the same set used by hashCode. Nested fields defer to their own
     * equals, and httpStatusCode compares by value, with null equal only to null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PontaPoint) return false

        if (isSuccess != other.isSuccess) return false
        if (isLegal != other.isLegal) return false
        if (pointIf != other.pointIf) return false
        if (errors != other.errors) return false
        if (httpStatusCode != other.httpStatusCode) return false

        return true
    }

    /**
     * All three parts are optional; cacheDatetime is held as raw text and is not parsed here.
     */
    public class PointIf(
        public val control: Control?,
        public val cacheDatetime: String?,
        public val processResult: ProcessResult?,
    ) {

        override fun toString(): String {
            return "PointIf(" +
                    "control=$control, " +
                    "cacheDatetime=$cacheDatetime, " +
                    "processResult=$processResult" +
                    ")"
        }

        /**
         * Seeds with control's hash, or 0 when control is null, rather than a constant, so a
         * PointIf with every field null hashes to 0.
         */
        override fun hashCode(): Int {
            var result = control?.hashCode() ?: 0
            result = 31 * result + (cacheDatetime?.hashCode() ?: 0)
            result = 31 * result + (processResult?.hashCode() ?: 0)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PointIf) return false

            if (control != other.control) return false
            if (cacheDatetime != other.cacheDatetime) return false
            if (processResult != other.processResult) return false

            return true
        }

        /**
         * Wraps a single optional result code string.
         */
        public class Control(
            public val resultCd: String?,
        ) {

            override fun toString(): String {
                return "Control(" +
                        "resultCd=$resultCd" +
                        ")"
            }

            /**
             * Returns the code string's hash, or 0 when it is null, matching equals, where two
             * null codes count as equal.
             */
            override fun hashCode(): Int {
                return resultCd?.hashCode() ?: 0
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Control) return false

                if (resultCd != other.resultCd) return false

                return true
            }
        }

        /**
         * The three useable counts are non-null Longs. The remaining values are kept as optional
         * strings and are not converted to numbers here.
         */
        public class ProcessResult(
            public val useableCmnPoint: Long,
            public val useableAuIdPoint: Long,
            public val useableLtdPoint01: Long,
            public val toBeInvalidPointInfoList: ToBeInvalidPointInfoList?,
            public val tempObtnPoint: String?,
            public val pointUseable: String?,
            public val tempObtnPointPrss: String?,
        ) {

            /**
             * Sets every count to 0 and each optional field to null, so any two instances built
             * this way are equal and hash alike.
             */
            public constructor() :
                    this(
                        useableCmnPoint = 0,
                        useableAuIdPoint = 0,
                        useableLtdPoint01 = 0,
                        toBeInvalidPointInfoList = null,
                        tempObtnPoint = null,
                        pointUseable = null,
                        tempObtnPointPrss = null,
                    )

            override fun toString(): String {
                return "ProcessResult(" +
                        "useableCmnPoint=$useableCmnPoint, " +
                        "useableAuIdPoint=$useableAuIdPoint, " +
                        "useableLtdPoint01=$useableLtdPoint01, " +
                        "toBeInvalidPointInfoList=$toBeInvalidPointInfoList, " +
                        "tempObtnPoint=$tempObtnPoint, " +
                        "pointUseable=$pointUseable, " +
                        "tempObtnPointPrss=$tempObtnPointPrss" +
                        ")"
            }

            override fun hashCode(): Int {
                var result = useableCmnPoint.hashCode()
                result = 31 * result + useableAuIdPoint.hashCode()
                result = 31 * result + useableLtdPoint01.hashCode()
                // Hashes the inner list instead of the wrapper. ToBeInvalidPointInfoList.hashCode
                // returns that same list hash, so equal wrappers still hash equally. An empty
                // wrapper adds 1, the empty list's hash, while a null wrapper adds 0. This matches
                // equals, which also tells the empty and null cases apart.
                result = 31 * result + (toBeInvalidPointInfoList?.toBeInvalidPointInfo?.hashCode() ?: 0)
                result = 31 * result + (tempObtnPoint?.hashCode() ?: 0)
                result = 31 * result + (pointUseable?.hashCode() ?: 0)
                result = 31 * result + (tempObtnPointPrss?.hashCode() ?: 0)
                return result
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ProcessResult) return false

                if (useableCmnPoint != other.useableCmnPoint) return false
                if (useableAuIdPoint != other.useableAuIdPoint) return false
                if (useableLtdPoint01 != other.useableLtdPoint01) return false
                if (toBeInvalidPointInfoList != other.toBeInvalidPointInfoList) return false
                if (tempObtnPoint != other.tempObtnPoint) return false
                if (pointUseable != other.pointUseable) return false
                if (tempObtnPointPrss != other.tempObtnPointPrss) return false

                return true
            }

            /**
             * Wraps a non-null list of entries; equality and hashing depend on the entries and
             * their order.
             */
            public class ToBeInvalidPointInfoList(
                public val toBeInvalidPointInfo: List<ToBeInvalidPointInfo>,
            ) {

                /**
                 * Defaults to an empty list, which stays distinct from a null
                 * ToBeInvalidPointInfoList in ProcessResult.
                 */
                public constructor() : this(toBeInvalidPointInfo = emptyList())

                override fun toString(): String =
                    "ToBeInvalidPointInfoList(toBeInvalidPointInfo=$toBeInvalidPointInfo)"

                /**
                 * Delegates to List.hashCode, so an empty list hashes to 1 and a list of one entry
                 * hashes to 31 + that entry's hash.
                 */
                override fun hashCode(): Int {
                    return toBeInvalidPointInfo.hashCode()
                }

                override fun equals(other: Any?): Boolean {
                    if (this === other) return true
                    if (other !is ToBeInvalidPointInfoList) return false

                    if (toBeInvalidPointInfo != other.toBeInvalidPointInfo) return false

                    return true
                }

                /**
                 * All four values, the date included, are optional strings; nothing here checks
                 * their format.
                 */
                public class ToBeInvalidPointInfo(
                    public val toBeInvalidCmnPoint: String?,
                    public val toBeInvalidAuIdPoint: String?,
                    public val toBeInvalidLtdPoint01: String?,
                    public val toBeInvalidDate: String?,
                ) {

                    override fun toString(): String =
                        "ToBeInvalidPointInfo(" +
                                "toBeInvalidCmnPoint=$toBeInvalidCmnPoint, " +
                                "toBeInvalidAuIdPoint=$toBeInvalidAuIdPoint, " +
                                "toBeInvalidLtdPoint01=$toBeInvalidLtdPoint01, " +
                                "toBeInvalidDate=$toBeInvalidDate" +
                                ")"

                    /**
                     * Seeds with the first field's hash or 0, so an entry with all four fields
                     * null hashes to 0.
                     */
                    override fun hashCode(): Int {
                        var result = toBeInvalidCmnPoint?.hashCode() ?: 0
                        result = 31 * result + (toBeInvalidAuIdPoint?.hashCode() ?: 0)
                        result = 31 * result + (toBeInvalidLtdPoint01?.hashCode() ?: 0)
                        result = 31 * result + (toBeInvalidDate?.hashCode() ?: 0)
                        return result
                    }

                    override fun equals(other: Any?): Boolean {
                        if (this === other) return true
                        if (other !is ToBeInvalidPointInfo) return false

                        if (toBeInvalidCmnPoint != other.toBeInvalidCmnPoint) return false
                        if (toBeInvalidAuIdPoint != other.toBeInvalidAuIdPoint) return false
                        if (toBeInvalidLtdPoint01 != other.toBeInvalidLtdPoint01) return false
                        if (toBeInvalidDate != other.toBeInvalidDate) return false

                        return true
                    }
                }
            }
        }
    }

    /**
     * code and message are required strings; subcode and the nested result are optional.
     */
    public class Errors(
        public val code: String,
        public val message: String,
        public val subcode: String?,
        public val result: Result?,
    ) {

        override fun toString(): String {
            return "Errors(" +
                    "code=$code, " +
                    "message=$message, " +
                    "subcode=$subcode, " +
                    "result=$result" +
                    ")"
        }

        override fun hashCode(): Int {
            var result = code.hashCode()
            result = 31 * result + message.hashCode()
            result = 31 * result + (subcode?.hashCode() ?: 0)
            // The local variable result shadows the result property, so the property has to be
            // read as this.result here. Without this. the line would hash the running Int instead
            // of the nested Result.
            result = 31 * result + (this.result?.hashCode() ?: 0)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Errors) return false

            if (code != other.code) return false
            if (message != other.message) return false
            if (subcode != other.subcode) return false
            if (result != other.result) return false

            return true
        }

        /**
         * Can carry its own PointIf and ProcessResult next to the system-exception fields. Its
         * status is an optional Int held apart from PontaPoint.httpStatusCode.
         */
        public class Result(
            public val pointIf: PointIf?,
            public val processResult: PointIf.ProcessResult?,
            public val systemException: String?,
            public val systemExceptionDetail: SystemExceptionDetail?,
            public val status: Int?,
        ) {

            /**
             * Sets all five fields to null; such an instance hashes to 0 because every fold step
             * adds 0.
             */
            public constructor() :
                    this(
                        pointIf = null,
                        processResult = null,
                        systemException = null,
                        systemExceptionDetail = null,
                        status = null,
                    )

            override fun toString(): String {
                return "Result(" +
                        "pointIf=$pointIf, " +
                        "processResult=$processResult, " +
                        "systemException=$systemException, " +
                        "systemExceptionDetail=$systemExceptionDetail, " +
                        "status=$status" +
                        ")"
            }

            /**
             * Same seeded pattern as PointIf, starting from pointIf's hash or 0, with
             * processResult hashed through ProcessResult.hashCode.
             */
            override fun hashCode(): Int {
                var result = pointIf?.hashCode() ?: 0
                result = 31 * result + (processResult?.hashCode() ?: 0)
                result = 31 * result + (systemException?.hashCode() ?: 0)
                result = 31 * result + (systemExceptionDetail?.hashCode() ?: 0)
                result = 31 * result + (status?.hashCode() ?: 0)
                return result
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Result) return false

                if (pointIf != other.pointIf) return false
                if (processResult != other.processResult) return false
                if (systemException != other.systemException) return false
                if (systemExceptionDetail != other.systemExceptionDetail) return false
                if (status != other.status) return false

                return true
            }


            /**
             * Every field is an optional string: exception class, exception message, level,
             * message code and message.
             */
            public class SystemExceptionDetail(
                public val originalExceptionClass: String?,
                public val originalExceptionMessage: String?,
                public val level: String?,
                public val messageCode: String?,
                public val message: String?,
            ) {

                /**
                 * Sets all five fields to null, so the instance equals any other built this way
                 * and hashes to 0.
                 */
                public constructor() :
                        this(
                            originalExceptionClass = null,
                            originalExceptionMessage = null,
                            level = null,
                            messageCode = null,
                            message = null,
                        )

                override fun toString(): String {
                    return "SystemExceptionDetail(" +
                            "originalExceptionClass=$originalExceptionClass, " +
                            "originalExceptionMessage=$originalExceptionMessage, " +
                            "level=$level, " +
                            "messageCode=$messageCode, " +
                            "message=$message" +
                            ")"
                }

                override fun hashCode(): Int {
                    var result = originalExceptionClass?.hashCode() ?: 0
                    result = 31 * result + (originalExceptionMessage?.hashCode() ?: 0)
                    result = 31 * result + (level?.hashCode() ?: 0)
                    result = 31 * result + (messageCode?.hashCode() ?: 0)
                    result = 31 * result + (message?.hashCode() ?: 0)
                    return result
                }

                override fun equals(other: Any?): Boolean {
                    if (this === other) return true
                    if (other !is SystemExceptionDetail) return false

                    if (originalExceptionClass != other.originalExceptionClass) return false
                    if (originalExceptionMessage != other.originalExceptionMessage) return false
                    if (level != other.level) return false
                    if (messageCode != other.messageCode) return false
                    if (message != other.message) return false

                    return true
                }
            }
        }
    }
}
