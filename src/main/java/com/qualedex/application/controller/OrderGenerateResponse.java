package com.qualedex.application.controller;

/**
 * Answer of IHttpOrder.GetOrderGenerate: the order the server generated. Read by Gson; nothing
 * in the app reads its fields yet.
 */
public class OrderGenerateResponse {
}
