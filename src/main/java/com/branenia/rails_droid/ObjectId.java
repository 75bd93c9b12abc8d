/*
 * Immutable identifier wrapper that stores a normalised string form, compares and hashes by that
 * string, and can return it as an Integer.
 */
package com.branenia.rails_droid;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class ObjectId implements Serializable {
	 
	private static final long serialVersionUID = 1L;
	private final String _objectId;
	
	public ObjectId(ObjectId objectId) {
		_objectId = objectId._objectId;
	}
	
	/**
	 * Null becomes the empty string. A numeric string with no fractional part is rewritten as an
	 * integer, so 42.0 and 42 give equal ids, while 4.5 or abc are kept exactly as given.
	 */
	public ObjectId(String objectId) {
		if (objectId == null) {
			_objectId = "";
		} else {
			String res = null;
			try {
				Double num = Double.parseDouble(objectId);
				int iPart = num.intValue();
			    if((num - iPart) != 0.0)//non zero floating part
			    	res = objectId;
			    else
			    	res = new Integer(num.intValue()).toString();
			} catch (NumberFormatException e) {
				res = objectId;
			}
			_objectId = res;
		}
	}
	
	public String stringify() {
		return _objectId;
	}
	
	/**
	 * Returns null for an empty id or for one that is not a plain int, such as 4.5.
	 */
	public Integer intify() {
		Integer integer = null;
		if (_objectId != null && !_objectId.isEmpty()) {
			try {
				integer = Integer.parseInt(_objectId);
			} catch (NumberFormatException e) {
				// invalid int -- we'll just return null
			}
		}
		return integer;
    }
	
	public int length() {
		return (_objectId != null) ? _objectId.length() : 0;
	}
	
	public boolean equals(Object aThat) {
		 boolean result;
		 if ( !(aThat instanceof ObjectId) ) {
			 result = false;
		} else {
			ObjectId that = (ObjectId)aThat;
			result = new EqualsBuilder().append(this.stringify(), that.stringify()).isEquals();
		}
		return result;
	}
	
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(_objectId).toHashCode();
	}

	@Override
    public String toString() {
		return _objectId;
    }
	
}
