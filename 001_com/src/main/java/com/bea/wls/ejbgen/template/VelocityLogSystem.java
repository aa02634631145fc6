/*
 * Routes Velocity's log messages to standard output, tagged with their level, and only when EJBGen
 * runs in verbose mode; init needs no setup.
 */
package com.bea.wls.ejbgen.template;

import com.bea.wls.ejbgen.Options;

import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.log.LogSystem;

/**
 * Handles the logging of messages from velocity to EJBGen.
 *
 */
 public class VelocityLogSystem implements LogSystem{
  public void init(RuntimeServices rs) throws Exception{

  }
  public void logVelocityMessage(int level, String message){
    if(Options.isVerbose()){
      System.out.println("[VelocityLog " + level + "] " + message);
    }
  }
}
