/*
 * Defines the action strings for trade features as a tree of nested objects. Each level builds its
 * value by appending a dot and its own segment to its parent's ACTION, so the whole path can be
 * read from the string. Fixed holds flat query and management actions that are not under that
 * prefix. All values are compile-time constants.
 */
package com.ixdevo.android.deeplink.sdk.action

/**
 * 交易能力
 *
 */
object PosAction {

    /**
     * Trade.ACTION is set to this value, so the private prefix is still visible to callers through
     * that constant.
     */
    private const val TRADE_NAME = "TRADE"

    object Feature {
        object Trade {
            const val ACTION = TRADE_NAME

            object Card {
                /**
                 * This evaluates to "TRADE.CARD".
                 */
                const val ACTION = "$TRADE_NAME.CARD"

                object Type {
                    /**
                     * Inside Type, $ACTION resolves to the nearest enclosing ACTION, which is
                     * Card.ACTION rather than Trade.ACTION, so this is "TRADE.CARD.CONSUME".
                     */
                    const val CONSUME_ACTION = "$ACTION.CONSUME"
                    const val PREAUTH_ACTION = "$ACTION.PREAUTH"
                    const val PREAUTH_CANCEL_ACTION = "$ACTION.PREAUTH_CANCEL"
                    const val PREAUTH_COMPLETE_ACTION = "$ACTION.PREAUTH_COMPLETE"
                    const val PREAUTH_COMPLETE_CANCEL_ACTION = "$ACTION.PREAUTH_COMPLETE_CANCEL"
                    const val CANCEL_ACTION = "$ACTION.CANCEL"
                    const val REVERSAL_ACTION = "$ACTION.REVERSAL"
                    const val REFUND_ACTION = "$ACTION.REFUND"
                    const val TIP_ADJUST_ACTION = "$ACTION.TIP_ADJUST"
                }
            }

            object QrCode {
                const val ACTION = "$TRADE_NAME.QRCODE"
            }

            object Scan {
                const val ACTION = "$TRADE_NAME.SCAN"

                object Type {
                    /**
                     * Here ACTION is Scan.ACTION, which gives "TRADE.SCAN.RECEIPT_OF_PAYMENT".
                     */
                    const val RECEIPT_OF_PAYMENT = "$ACTION.RECEIPT_OF_PAYMENT"
                    const val REFUND = "$ACTION.REFUND"
                }
            }

            object Octopus {
                const val ACTION = "$TRADE_NAME.OCTOPUS"

                object Type {
                    /**
                     * This gives "TRADE.OCTOPUS.CONSUME", which differs from Card's constant of
                     * the same name only in its prefix.
                     */
                    const val CONSUME_ACTION = "$ACTION.CONSUME"
                    const val CANCEL_ACTION = "$ACTION.CANCEL"
                }
            }

            /**
             * This sits directly under Trade rather than in a sub-object, and its value is
             * "TRADE.CODE.REFUND".
             */
            const val CODE_REFUND = "$TRADE_NAME.CODE.REFUND"
        }
    }

    private const val CARD_NAME = "CARD"

    object Fixed {

        const val AVAILABLE_FEATURES = "AVAILABLE_FEATURES" //查询可用交易能力集合

        const val ORDER_DETAIL_QUERY = "ORDER_DETAIL_QUERY" //查询订单详情

        const val ORDER_QUERY = "ORDER_QUERY" //查询订单状态

        const val RECEIPT_INFO_QUERY = "RECEIPT_INFO_QUERY" //查询商户在银行的姓名、mid、tid等信息查询，用于核对商户信息

        const val CANCEL = "CANCEL" //全撤: 用于泛用二维码和卡类交易的全撤

        /**
         * Unlike the other Fixed entries, PRINT and SETTLEMENT carry a literal "MANAGER." prefix
         * that is not built from a shared constant.
         */
        const val PRINT = "MANAGER.PRINT"

        const val SETTLEMENT = "MANAGER.SETTLEMENT"
    }
}
