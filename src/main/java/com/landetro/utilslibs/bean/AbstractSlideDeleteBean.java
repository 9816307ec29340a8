/*
 * Supplies the two strings a slide-delete row shows. A third string is stored for subclasses only.
 */
package com.landetro.utilslibs.bean;

public abstract  class AbstractSlideDeleteBean {

    private String contentThree;

    public abstract String getContentOne();
    public abstract String getContentTwo();

    protected void setContentThree(String contentThree){
        this.contentThree = contentThree;
    }
    protected String getContentThree(){
        return contentThree;
    }
}
