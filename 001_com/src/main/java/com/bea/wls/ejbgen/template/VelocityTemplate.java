package com.bea.wls.ejbgen.template;

import java.io.PrintWriter;

import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

/**
 * This is the class used to merge a Velocity template with a Context.
 * <p>
 * "Velocity":
 * jakarta.apache.org/velocity
 *
 */
 public class VelocityTemplate implements ITemplate{

  /**
   * Constructor.
   *
   * @param templateName the name of the Velocity template to use.
   */
  public VelocityTemplate(String templateName){
    m_templateName = templateName;
  }

  /**
   * The directory in which to look for Velocity templates.
   */
  private String m_templateDir;

  /**
   * Sets the directory in which to look for Velocity templates.
   *
   * @param templateDir THe directory in which to look for Velocity templates.
   */
  public void setTemplateDir(String templateDir){
    m_templateDir = templateDir;
  }

  private String m_templateName;

  /**
   * Sets properties on the process-wide Velocity singleton, so every later template is affected.
   * The file loader is listed before the class loader, so a template in the directory wins over
   * the built-in one.
   */
  private void initializeTemplate(){
    if(null != m_templateDir){
      Velocity.setProperty("resource.loader", "file,class");
      Velocity.setProperty("file.resource.loader.path", m_templateDir);
    }
  }

  /**
   * Velocity version of Template.merge().
   * <p>
   * The context is cast to its Velocity version.
   *
   * @see Template#merge(Object,PrintWriter)
   */
  public void merge(Object context, PrintWriter writer){
    initializeTemplate();
    // The context must be a Velocity Context, for example one built by
    // Template.createVelocityContext.
    org.apache.velocity.context.Context vc = (org.apache.velocity.context.Context) context;
    try{
      org.apache.velocity.Template template = Velocity.getTemplate(m_templateName);
      template.merge(vc, writer);
    }catch(ResourceNotFoundException e){
      try{
        org.apache.velocity.Template template = Velocity.getTemplate("com/bea/wls/ejbgen/templates/" + m_templateName);
        template.merge(vc, writer);
      }
      catch(ResourceNotFoundException e1){
        throw new RuntimeException("Template not found: " + m_templateName, e1);
      }
      catch(ParseErrorException e1){
        throw new RuntimeException("Template parse error: " + m_templateName, e1);
      }
      catch(MethodInvocationException e1){
        throw new RuntimeException("Template merge failed: " + m_templateName, e1);
      }
      catch(Exception e1){
        throw new RuntimeException("Template merge failed: " + m_templateName, e1);
      }

    }
    catch(ParseErrorException e){
      throw new RuntimeException("Template parse error: " + m_templateName, e);
    }
    catch(MethodInvocationException e){
      throw new RuntimeException("Template merge failed: " + m_templateName, e);
    }
    catch(Exception e){
      throw new RuntimeException("Template merge failed: " + m_templateName, e);
    }
  }
}
