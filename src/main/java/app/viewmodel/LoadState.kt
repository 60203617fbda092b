/*
 * Lists three load states; no failure state is defined here.
 */
package app.viewmodel

enum class LoadState { IDLE, RUNNING, SUCCEEDED }
