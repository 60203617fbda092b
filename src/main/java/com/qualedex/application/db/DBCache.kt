package com.qualedex.application.db

/**
 * Pairs an open AppDatabase with the millisecond time it was last handed out from DBClient's pool;
 * getDB refreshes lastTime on each pool hit.
 */
data class DBCache(
    var db: AppDatabase,
    var lastTime: Long
)
