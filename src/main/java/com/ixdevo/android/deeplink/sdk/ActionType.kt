/*
 * Defines the string identifiers for POS trade actions, plus a base content provider URI. The
 * interface declares no members. All values live in its companion object as compile-time string
 * constants, so callers read them as ActionType.NAME and can use them in when branches and
 * annotations. Several refund and cancel actions are deprecated in favour of the single
 * POS_TRADE_CARD_REVERSAL value, which now covers both card and scan reversals.
 */
package com.ixdevo.android.deeplink.sdk

interface ActionType {

    /**
     * Each value is a lowercase snake_case string that matches its constant name, so identifiers
     * compare by plain string equality. Deprecated values stay defined so that older callers still
     * compile, with a warning that points them to the reversal action.
     */
    companion object {

        /**
         * 通用sp provider地址
         */
        const val COMMON_PROVIDER = "content://com.ixdevo.android.sgpos.provider/"

        /**
         * Identifier for card trade tip adjustment. Unlike its neighbours, it has no doc comment
         * and no deprecation.
         */
        const val POS_TRADE_CARD_TIP_ADJUST = "pos_trade_card_tip_adjust"

        /**
         * pos机刷卡消费
         */
        const val POS_TRADE_CARD_CONSUME = "pos_trade_card_consume"

        /**
         * pos机刷卡退款
         */
        @Deprecated("use POS_TRADE_CARD_REVERSAL")
        const val POS_TRADE_CARD_REFUND = "pos_trade_card_refund"

        /**
         * pos机刷卡预授权完成
         */
        const val POS_TRADE_CARD_PRE_AUTH_COMPLETE = "pos_trade_card_pre_auth_complete"

        /**
         * pos机刷卡预授权
         */
        const val POS_TRADE_CARD_PRE_AUTH = "pos_trade_card_pre_auth"

        /**
         * pos机刷卡预授权完成撤销
         */
        const val POS_TRADE_CARD_PRE_AUTH_COMPLETE_CANCEL =
            "pos_trade_card_pre_auth_complete_cancel"

        /**
         * pos机刷卡预授权撤销
         */
        const val POS_TRADE_CARD_PRE_AUTH_CANCEL = "pos_trade_card_pre_auth_cancel"

        /**
         * pos机刷卡撤销
         */
        @Deprecated("use POS_TRADE_CARD_REVERSAL")
        const val POS_TRADE_CARD_CANCEL = "pos_trade_card_cancel"

        /**
         * pos机刷卡扫码交易退款
         */
        @Deprecated("use POS_TRADE_CARD_REVERSAL")
        const val POS_TRADE_SCAN_REFUND = "pos_trade_scan_refund"

        /**
         * pos机刷卡扫码交易撤销
         */
        const val POS_TRADE_CARD_REVERSAL = "pos_trade_card_reversal"

        /**
         * pos机刷卡扫码交易消费
         */
        const val POS_TRADE_SCAN = "pos_trade_scan"

        /**
         * pos机刷卡扫码二维码类型消费
         */
        const val POS_TRADE_QRCODE = "pos_trade_qrcode"

        /**
         * pos获取支持交易的支付方式类型
         */
        const val POS_TRADE_QUERY_PAY_TYPE = "pos_trade_query_pay_type"

        /**
         * pos刷卡交易查询
         */
        const val POS_TRADE_ORDER_QUERY = "pos_trade_order_query"

        /**
         * pos刷卡交易单详情查询
         */
        const val POS_TRADE_ORDER_DETAIL_QUERY = "pos_trade_order_detail_query"

        /**
         * pos打印
         */
        const val POS_TRADE_PRINT = "pos_trade_print"

        /**
         * pos结算
         */
        const val POS_TRADE_SETTLEMENT = "pos_trade_settlement"

        /**
         * 八达通
         */
        const val POS_TRADE_OCTOPUS = "pos_trade_octopus"

        /**
         * 获取打印机打印票据信息
         */
        const val POS_TRADE_RECEIPT_INFO_QUERY = "pos_trade_receipt_info_query"
    }

}
