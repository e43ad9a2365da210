package com.dorvevan.taixinyi.util.model;

public class FormData {
	private String textA;
	private String textB;
	private String textC;
	private String textD;
	private String textE;
	private String textF;
	private String textG;
	private String textH;
	private String textI;
	private String textJ;
	private boolean flagK;
	private String textL;
	private String textM;

	public String getTextJ(){
		return textJ;
	}
	public void setTextJ(String v){
		textJ = v;
	}
	public void setFlagK(boolean f){
		flagK = f;
	}
	
    public String getTextA() {
        return textA;
    }
    
    public void setTextA(String value) {
        textA = value;
    }
    
    public String getTextB() {
        return textB;
    }
    
    public void setTextB(String value) {
    	textB = value;
    }
    
    public String getTextC() {
        return textC;
    }
    
    public void setTextC(String value) {
    	textC = value;
    }
    
    public String getTextD() {
        return textD;
    }
    
    public void setTextD(String value) {
    	textD = value;
    }
    
    public String getTextE() {
        return textE;
    }
    
    public void setTextE(String value) {
    	textE = value;
    }
    
    public String getTextF() {
        return textF;
    }
    
    public void setTextF(String value) {
    	textF = value;
    }
    
    public String getTextG() {
        return textG;
    }
    
    public void setTextG(String value) {
    	textG = value;
    }
    
    public String getTextH() {
        return textH;
    }
    
    public void setTextH(String value) {
    	textH = value;
    }
    
    public String getTextI() {
        return textI;
    }
    
    public void setTextI(String value) {
    	textI = value;
    }
    
    public void setTextL(String value) {
    	textL = value;
    }
    
    public boolean getFlagK(){
    	return flagK;
    }
    
    public String getTextL() {
        return textL;
    }
    
    public void setTextM(String value) {
    	textM = value;
    }
    
    public String getTextM() {
        return textM;
    }


}
