/*
 * Checks emptiness without needing a null test first: a null collection counts as empty.
 */
package cn.norvavio.kspay.util;

import java.util.Collection;

@SuppressWarnings("rawtypes")
public final class CollectionUtils
{
	public static boolean isEmpty(final Collection obj)
	{
		if (obj == null || obj.isEmpty())
		{
			return true;
		}

		return false;
	}
}
