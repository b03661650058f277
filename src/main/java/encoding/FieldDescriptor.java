/*
 * Immutable description of one encoded field: a name plus annotations keyed by their annotation
 * type. of() makes a descriptor with no annotations. A Builder collects annotations through
 * addProperty, and build() takes a snapshot of them. Two descriptors are equal when both name and
 * annotation map match, and hashCode combines the same two parts, so descriptors behave
 * consistently as map keys.
 */
package encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {
  private final String name;
  private final Map<Class<?>, Object> properties;

  private FieldDescriptor(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  @NonNull
  public static FieldDescriptor of(@NonNull String name) {
    return new FieldDescriptor(name, Collections.<Class<?>, Object>emptyMap());
  }

  @NonNull
  public static Builder builder(@NonNull String name) {
    return new Builder(name);
  }

  @NonNull
  public String getName() {
    return name;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public <T extends Annotation> T getProperty(@NonNull Class<T> annotationType) {
    // Keys are only ever set from annotationType() of their value, so the cast matches; an
    // annotation type never added returns null.
    return (T) properties.get(annotationType);
  }

  @NonNull
  @Override
  public String toString() {
    return "FieldDescriptor{"
        + "name="
        + name
        + ", properties="
        + properties.values()
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FieldDescriptor)) {
      return false;
    }
    FieldDescriptor other = (FieldDescriptor) o;
    return name.equals(other.name) && properties.equals(other.properties);
  }

  @Override
  public int hashCode() {
    return name.hashCode() * 31 + properties.hashCode();
  }

  public static final class Builder {

    private final String name;
    private Map<Class<?>, Object> properties;

    Builder(String name) {
      this.properties = null;
      this.name = name;
    }

    @NonNull
    public FieldDescriptor build() {
      // The map is copied into an unmodifiable one, so later addProperty calls on the same builder
      // do not change descriptors already built. With nothing added, the shared empty map is used.
      return new FieldDescriptor(
          name,
          properties == null
              ? Collections.<Class<?>, Object>emptyMap()
              : Collections.unmodifiableMap(new HashMap<>(properties)));
    }

    @NonNull
    public <T extends Annotation> Builder addProperty(@NonNull T annotation) {
      if (properties == null) {
       properties = new HashMap<>();
      }
      // The key is the annotation's type, so a second annotation of the same type replaces the
      // first.
      properties.put(annotation.annotationType(), annotation);

      return this;
    }
  }
}
