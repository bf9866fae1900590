package misc;

/**
 * This class wraps an Object so that it is displayed as a given pretty String.
 */
public class PrettyNameWrapper
		{
		private final Object obj;
		private final String pretty;

		/**
		 * Creates a new PrettyNameWrapper.
		 * @param object Object The object to store.
		 * @param prettyName String The pretty String to return in the toString() method.
		 */
		public PrettyNameWrapper(Object object, String prettyName)
				{
				this.obj = object;
				this.pretty = prettyName;
				}

		/**
		 * Gets the object stored in this class.
		 * @return Object
		 */
		public Object getObject()
				{
				return obj;
				}

		/**
		 * Returns the pretty name of the object, i.e. the pretty String passed in the constructor.
		 * @return String The pretty name.
		 */
		public String toString()
				{
				return pretty;
				}
		}
