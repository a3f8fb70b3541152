/*
 * Holds one menu entry: its display text and the enum value naming which action it stands for,
 * both replaceable through setters.
 */
package com.caldedex.fremdsprachen.adapter;

public class MenuItem {
	public enum Type{Themengebiete_zuruecksetzen,Dieses_Themengebiet_zuruecksetzen,Gekaufte_Inhalt_herstellen,Impressum,ConsumePurchasedItems};
	private String mText;
	private Type mType;
	
	public MenuItem(String Text, Type MenuItemType) {
		super();
		this.mText = Text;
		this.mType = MenuItemType;
	}
	
	public String getText() {
		return mText;
	}
	public void setText(String Text) {
		this.mText= Text;
	}
	public Type getType() {
		return mType;
	}
	public void setType(Type Type) {
		this.mType= Type;
	}
	
	/**
	 * Only the text is printed, not the type.
	 */
	@Override
	public String toString() {
		return "MenuItem{" +
				"mText='" + mText + '\'' +
				'}';
	}
}
