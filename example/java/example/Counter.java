/*
 * The example's annotated bean: found by the annotation scan through rebel.xml. It counts how
 * often its @PostConstruct ran.
 */
package example;

import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.PostConstruct;
import javax.faces.bean.ApplicationScoped;
import javax.faces.bean.ManagedBean;

@ManagedBean(eager = true)
@ApplicationScoped
public class Counter {
	public static final AtomicInteger CREATED = new AtomicInteger();

	@PostConstruct
	public void init() {
		CREATED.incrementAndGet();
	}

	public int getCreated() {
		return CREATED.get();
	}
}
