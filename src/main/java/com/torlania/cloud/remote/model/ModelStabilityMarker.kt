/*
 * Declares an empty marker class with no members, state or behavior.
 */
package com.torlania.cloud.remote.model

class ModelStabilityMarker
