// Stand-in for xUtils 2 ViewUtils: fills @ViewInject fields and binds @OnClick methods.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/** Views missing from root are skipped. */
	public static void inject(Object target, View root) {
		for (Class<?> c = target.getClass(); c != null && !c.getName().matches("(java|javax|android|androidx)\\..*"); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				View v = vi == null ? null : root.findViewById(vi.value());
				if (v == null) continue;
				f.setAccessible(true);
				try {
					f.set(target, v);
				} catch (ReflectiveOperationException | IllegalArgumentException e) {
					throw new IllegalStateException("@ViewInject " + c.getName() + "." + f.getName() + ": " + v, e);
				}
			}
			// Only @OnClick is bound; xUtils also binds its other event annotations, such as
			// @OnLongClick.
			for (Method m : c.getDeclaredMethods()) {
				OnClick oc = m.getAnnotation(OnClick.class);
				View v = oc == null ? null : root.findViewById(oc.value());
				if (v == null) continue;
				m.setAccessible(true);
				v.setOnClickListener(view -> {
					try {
						m.invoke(target, m.getParameterCount() == 0 ? new Object[0] : new Object[] { view });
					} catch (InvocationTargetException e) {
						if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
						if (e.getCause() instanceof Error) throw (Error) e.getCause();
						throw new IllegalStateException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				});
			}
		}
	}
}
