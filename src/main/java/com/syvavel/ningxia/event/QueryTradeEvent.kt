package com.syvavel.ningxia.event

/**
 * 需要查询支付订单状态（queryTrade）。
 */
class QueryTradeEvent(var message: String)
