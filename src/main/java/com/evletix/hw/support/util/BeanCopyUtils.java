/*
 * Copies properties between JavaBeans of possibly different classes, recursing into nested beans
 * and collections. copyProperties first lets Spring's BeanUtils copy the simple-typed properties
 * whose names exist on both sides. It then applies defaults from a map and walks the shared
 * non-simple properties. Collections are rebuilt element by element through copyCollection, maps
 * are copied shallowly, and other beans are instantiated and filled recursively. The ignored
 * names, ignored source types and default map are passed unchanged to every nesting level.
 */
package com.evletix.hw.support.util;

import java.beans.FeatureDescriptor;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.core.ResolvableType;
import org.springframework.util.ClassUtils;
import org.springframework.util.CollectionUtils;

public class BeanCopyUtils {

    /**
     * Copies with no defaults, type exclusions or ignored names, wrapping any checked reflection
     * failure in RuntimeException.
     */
    public static <Source, Target> void copyBigObject(Source sourceObject, Target targetObject) {
        try {
            BeanCopyUtils.copyBigObject(sourceObject, targetObject, null, null, null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * ignoresProperties names source properties to skip, ignoreFromClass drops source properties
     * whose declared type is exactly one of the listed classes, and toFieldDefaultValueMap maps
     * target property names to values set after the simple copy.
     */
    public static <Source, Target> void copyBigObject(Source sourceObject, Target targetObject, String replaceFrom, String replaceTo, List<Class<?>> ignoreFromClass, Map<String, Object> toFieldDefaultValueMap, String... ignoresProperties) {
        try {
            BeanCopyUtils.copyProperties(sourceObject, targetObject, toFieldDefaultValueMap, ignoreFromClass, ignoresProperties);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Throws on a null source or target, because both classes are introspected first.
     */
    private static <Source, Target> void copyProperties(Source sourceObject, Target targetObject, Map<String, Object> toFieldDefaultValueMap, List<Class<?>> ignoreFromClass, String... ignoresProperties) throws Exception {
        List<PropertyDescriptor> sourceFieldDescriptors = Arrays.asList(BeanUtils.getPropertyDescriptors(sourceObject.getClass()));
        List<PropertyDescriptor> targetFieldDescriptors = Arrays.asList(BeanUtils.getPropertyDescriptors(targetObject.getClass()));
        if (ignoresProperties != null && ignoresProperties.length != 0) {
            List<String> ignoresPropertyList = Arrays.asList(ignoresProperties);
            sourceFieldDescriptors = sourceFieldDescriptors.stream()
                    .filter((e) -> !ignoresPropertyList.contains(e.getName())).toList();
        }
        // List.contains compares classes by equality, so a subtype of a listed class is not
        // excluded.
        if (!CollectionUtils.isEmpty(ignoreFromClass)) {
            sourceFieldDescriptors = sourceFieldDescriptors.stream()
                    .filter((e) -> !ignoreFromClass.contains(e.getPropertyType())).toList();
        }
        // Matching is by name only; a shared name may have different types on the two sides.
        Set<String> sourceFiledNameSet = sourceFieldDescriptors.stream().map(FeatureDescriptor::getName).collect(Collectors.toSet());
        Set<String> targetFiledNameSet = targetFieldDescriptors.stream().map(FeatureDescriptor::getName).collect(Collectors.toSet());
        Set<String> intersectionSet = new HashSet<>(sourceFiledNameSet);
        intersectionSet.retainAll(targetFiledNameSet);

        // Every target property that is not shared, plus every shared non-simple one, is excluded,
        // so BeanUtils copies only shared simple properties. For example, source {id, name, items}
        // and target {id, items, extra}, with items a List, leave only id to copy.
        List<PropertyDescriptor> ignoreProperties = targetFieldDescriptors.stream().filter((e) ->
                !(intersectionSet.contains(e.getName()))
                        || intersectionSet.contains(e.getName()) && !BeanUtils.isSimpleProperty(e.getPropertyType())
        ).toList();
        Set<String> ignorePropertiesFiledNameSet = ignoreProperties.stream().map(FeatureDescriptor::getName).collect(Collectors.toSet());
        String[] ignoreFields = new String[ignorePropertiesFiledNameSet.size()];
        ignorePropertiesFiledNameSet.toArray(ignoreFields);

        BeanUtils.copyProperties(sourceObject, targetObject, ignoreFields);

        // Defaults run after the simple copy, so they override copied values. They also run before
        // the nested copy, so a default for a shared non-simple property is replaced whenever the
        // source value is non-null.
        fillDefaultValue(targetObject, toFieldDefaultValueMap);

        // Both sides are filtered by their own property type; a name can be non-simple on the
        // target but simple on the source.
        List<PropertyDescriptor> nonSimpleProperties = targetFieldDescriptors.stream()
                .filter((e) -> intersectionSet.contains(e.getName()) && !BeanUtils.isSimpleProperty(e.getPropertyType()))
                .toList();
        Map<String, Method> sourceNonSimplePropertyMap = sourceFieldDescriptors.stream()
                .filter((e) -> intersectionSet.contains(e.getName()) && !BeanUtils.isSimpleProperty(e.getPropertyType()))
                .collect(Collectors.toMap(FeatureDescriptor::getName, PropertyDescriptor::getReadMethod));
        for (PropertyDescriptor nonSimpleProperty : nonSimpleProperties) {
            // A property that is simple on the source side cannot be copied into a bean.
            if (!sourceNonSimplePropertyMap.containsKey(nonSimpleProperty.getName())) {
                continue;
            }
            // 如果方法所在的类不是public，设置访问权限
            if (!Modifier.isPublic(sourceNonSimplePropertyMap.get(nonSimpleProperty.getName()).getDeclaringClass().getModifiers())) {
                sourceNonSimplePropertyMap.get(nonSimpleProperty.getName()).setAccessible(true);
            }
            Object sourceField = sourceNonSimplePropertyMap.get(nonSimpleProperty.getName()).invoke(sourceObject);	//调用source中此类的get方法
            // A null source value leaves the target property as it is, including any constructor
            // value or default applied above.
            if (sourceField == null) {
                continue;
            }
            Object targetField = null;
            if (Collection.class.isAssignableFrom(nonSimpleProperty.getPropertyType())) {		//如果是集合类型
                // The target setter has to declare a parameterized type, so that, for example,
                // setItems(List<ItemDto>) yields ItemDto as the element class.
                ParameterizedType type = (ParameterizedType) nonSimpleProperty.getWriteMethod().getGenericParameterTypes()[0];	//获取target set方法的泛型参数的类型
                Type c = type.getActualTypeArguments()[0];	//获取泛型参数的类型中的泛型参数的类型
                //source中此类的泛型参数的类为嵌套泛型，判断为未知类型，不能转换
                if (c instanceof ParameterizedType) {
                    System.out.println("未知的类型转换：" + c.getTypeName());
                    continue;
                }
                //source中此类的泛型参数的类不是嵌套泛型，即可转换为此泛型类的Class，执行copyCollection来拷贝集合对象
                targetField = copyCollection((Collection)sourceField, Class.forName(c.getTypeName()), toFieldDefaultValueMap, ignoreFromClass, ignoresProperties);
            } else if (Map.class.isAssignableFrom(nonSimpleProperty.getPropertyType())) {
                // A map gets a new instance of the source map's class holding the same entries.
                targetField = sourceField.getClass().getDeclaredConstructor().newInstance();
                ((Map)targetField).putAll((Map)sourceField);
            } else {
                // The target property's declared class must be concrete and have a no-argument
                // constructor.
                targetField = nonSimpleProperty.getPropertyType().getDeclaredConstructor().newInstance();		//实例化当前fd的属性的类型的实例
                copyProperties(sourceField, targetField, toFieldDefaultValueMap, ignoreFromClass, ignoresProperties);	//递归copy，此方法也支持copy非叶子对象的成员属性
            }
            //调用target set方法
            nonSimpleProperty.getWriteMethod().invoke(targetObject, targetField);
        }
    }

    /**
     * Sets each target property named in the map, as long as the value fits the setter's parameter
     * type. A null value skips the type check and is passed to the setter as is. Keys that match
     * no target property are ignored.
     */
    private static void fillDefaultValue(
            Object targetObject,
            Map<String, Object> toFieldDefaultValueMap
    ) throws Exception {
        // Also stops at a null map, which is the case for calls from the short copyBigObject.
        if (targetObject == null || toFieldDefaultValueMap == null) {
            return;
        }

        final List<PropertyDescriptor> targetFieldDescriptors = Arrays.asList(BeanUtils.getPropertyDescriptors(targetObject.getClass()));
        Object defaultValue = null;
        for (PropertyDescriptor targetFieldDescriptor : targetFieldDescriptors) {
            if (toFieldDefaultValueMap.containsKey(targetFieldDescriptor.getName())) {
                defaultValue = toFieldDefaultValueMap.get(targetFieldDescriptor.getName());

                {
                    if (defaultValue != null) {
                        // value 的类型和其setter方法的类型不匹配，跳过默认值设置
                        ResolvableType defaultValueResolvableType = ResolvableType.forClass(defaultValue.getClass());
                        ResolvableType targetWriteResolvableType = ResolvableType.forMethodParameter(targetFieldDescriptor.getWriteMethod(), 0);
                        boolean isAssignable = false;

                        // 1. 检查是否存在泛型
                        if (defaultValueResolvableType.hasUnresolvableGenerics() || targetWriteResolvableType.hasUnresolvableGenerics()) {
                            // 2.1 如果存在泛型，则使用简单类型检查
                            Class<?> responseParameterType = targetFieldDescriptor.getWriteMethod().getParameterTypes()[0];
                            // ClassUtils.isAssignable pairs primitives with their wrappers: for an
                            // int setter an Integer default is accepted, while a Long is rejected.
                            if (ClassUtils.isAssignable(responseParameterType, defaultValue.getClass())) {
                                isAssignable = true;
                            } else {
                                isAssignable = false;
                            }
                        } else {
                            // 2.2 如果不存在泛型，则使用更复杂的类型检查
                            if (targetWriteResolvableType.isAssignableFrom(defaultValueResolvableType)) {
                                isAssignable = true;
                            } else {
                                isAssignable = false;
                            }
                        }
                        if (!isAssignable) {
                            continue;
                        }
                    }
                }

                // 如果方法所在的类不是public，设置访问权限
                if (!Modifier.isPublic(targetFieldDescriptor.getWriteMethod().getDeclaringClass().getModifiers())) {
                    targetFieldDescriptor.getWriteMethod().setAccessible(true);
                }
                // target WriteMethod
                targetFieldDescriptor.getWriteMethod().invoke(targetObject, defaultValue);
            }
        }
    }

    /**
     * Each element is copied into a fresh instance of targetClass, unless targetClass is a simple
     * value type.
     */
    @SuppressWarnings("unchecked")
    private static <Source, Target> Collection<Target> copyCollection(Collection<Source> sourceCollection, Class<Target> targetClass, Map<String, Object> toFieldDefaultValueMap, List<Class<?>> ignoreFromClass, String... ignoresProperties) throws Exception {
        // The source collection's runtime class must have an accessible no-argument constructor;
        // for example, an ArrayList source yields a new ArrayList.
        Collection<Target> tc = (Collection<Target>)sourceCollection.getClass().getDeclaredConstructor().newInstance();
        Target target = null;
        for (Source source : sourceCollection) {
            // A simple value, such as a String or an Integer, is added as it is.
            if (BeanUtils.isSimpleValueType(targetClass)) {
                tc.add((Target) source);
                continue;
            }
            // Each other element becomes a fresh target instance, copied in iteration order with
            // the same defaults and ignores.
            target = targetClass.getDeclaredConstructor().newInstance();

            copyProperties(source, target, toFieldDefaultValueMap, ignoreFromClass, ignoresProperties);

            tc.add(target);
        }
        return tc;
    }
}
