/*
 * Common Serializable base, so model subclasses such as ActiveSeller can be serialized.
 */
package com.qualedex.application.model

import java.io.Serializable

abstract class BaseModel: Serializable
