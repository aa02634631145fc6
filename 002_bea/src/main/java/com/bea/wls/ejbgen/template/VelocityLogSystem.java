package com.bea.wls.ejbgen.template;

import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.log.LogSystem;

/**
 * Velocity helper class that discards all Velocity log messages
 * to avoid polluting ejbgen's output.
 * 
 *
 */
public class VelocityLogSystem implements LogSystem
{
	public VelocityLogSystem()
	{
	}

	public void init(RuntimeServices arg1) throws Exception
	{
	}

	/**
	 * Every Velocity message, whatever its level, is dropped here.
	 */
	public void logVelocityMessage(int arg1, String arg2)
	{
	}

}
