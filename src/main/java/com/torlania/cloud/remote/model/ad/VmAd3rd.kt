/*
 * Response model pairing a private ret code with a nullable list of ADInfo entries.
 */
package com.torlania.cloud.remote.model.ad

import com.torlania.cloud.model.BaseVm

class VmAd3rd :BaseVm(){

   private var ret:Int = 0;
   var adInfo :List<ADInfo> ? = null;
}
