#!/usr/bin/env python3
"""The whole-tree check: compiles src/main/java together with pending/ (and stubs/, and the R that aapt
made) with kotlinc and javac, and prints how many errors each folder has. It shows what is left to do.

    python3 build/check-tree.py            # the whole tree: src/main/java + pending/
    python3 build/check-tree.py --main     # src/main/java alone, as the build compiles it
    python3 build/check-tree.py --depth 4  # count by deeper folders
    python3 build/check-tree.py --with pending/com/CalleTo   # src/main/java with a part of pending/

Run `mvn -q generate-sources` once first (it makes R and unpacks the libraries).
The full compiler output is left in target/check-tree/ (tree-*, main-* or with-*.log)."""
import argparse, collections, glob, os, re, shutil, subprocess, sys

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
OUT = os.path.join(TARGET, 'check-tree')
M2 = os.path.expanduser('~/.m2/repository')
HEAP = os.environ.get('CHECK_TREE_HEAP', '6g')


def classpath():
    cp_file = os.path.join(OUT, 'classpath.txt')
    if not os.path.exists(cp_file) or os.path.getmtime(cp_file) < os.path.getmtime(os.path.join(BASE, 'pom.xml')):
        subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.includeScope=compile',
                        '-Dmdep.outputFile=' + cp_file], cwd=BASE, check=True)
    return open(cp_file).read().strip() + ':' + os.path.join(TARGET, 'aar', 'classes')


def kotlin_compiler(version):
    jars = []
    for pattern in ['org/jetbrains/kotlin/kotlin-compiler-embeddable/%s/*.jar',
                    'org/jetbrains/kotlin/kotlin-compiler/%s/*.jar',
                    'org/jetbrains/kotlin/kotlin-daemon-embeddable/%s/*.jar',
                    'org/jetbrains/kotlin/kotlin-stdlib/%s/kotlin-stdlib-%s.jar',
                    'org/jetbrains/kotlin/kotlin-script-runtime/%s/*.jar',
                    'org/jetbrains/kotlin/kotlin-reflect/*/kotlin-reflect-*.jar',
                    'org/jetbrains/intellij/deps/trove4j/*/*.jar',
                    'org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/kotlinx-coroutines-core-jvm-*.jar',
                    'org/jetbrains/annotations/13.0/*.jar']:
        found = sorted(glob.glob(os.path.join(M2, pattern.replace('%s', version))))
        jars += found[-1:]
    return ':'.join(jars)


def sources(roots, ext):
    for root in roots:
        if os.path.isfile(root):
            if root.endswith(ext):
                yield root
            continue
        for d, _, files in os.walk(root):
            for f in files:
                if f.endswith(ext):
                    yield os.path.join(d, f)


def run(cmd, log):
    with open(log, 'w') as out:
        subprocess.run(cmd, stdout=out, stderr=subprocess.STDOUT, cwd=BASE)
    return open(log, encoding='utf-8', errors='replace').read()


ERROR = re.compile(r'^(?:e: (?:file://)?)?([^:\s]+\.(?:java|kt)):(\d+)(?::\d+)?: (?:error: )?(.*)$')


def errors(text):
    for line in text.splitlines():
        m = ERROR.match(line)
        if m and (line.startswith('e: ') or ': error:' in line):
            yield os.path.join(BASE, m.group(1)), m.group(3)


def compile_tree(roots, tag):
    os.makedirs(OUT, exist_ok=True)
    version = re.search(r'<kotlin.version>([^<]+)<', open(os.path.join(BASE, 'pom.xml')).read()).group(1)
    cp = classpath()
    kout, jout = os.path.join(OUT, tag + '-kotlin'), os.path.join(OUT, tag + '-java')
    for d in (kout, jout):
        shutil.rmtree(d, ignore_errors=True)  # classes of an earlier run would hide what no longer compiles
    gen = os.path.join(TARGET, 'generated-sources', 'aapt')
    all_roots = roots + [r for r in [os.path.join(BASE, 'stubs'), gen] if os.path.isdir(r)]
    kt = list(sources(all_roots, '.kt'))
    found = []
    if kt:
        args = os.path.join(OUT, tag + '-kotlin.args')
        with open(args, 'w') as a:
            a.write('\n'.join(['-d', kout, '-cp', cp, '-no-stdlib', '-no-reflect', '-nowarn', '-jvm-target', '17',
                               '-Xsuppress-version-warnings'] + kt + all_roots))
        text = run(['java', '-Xmx' + HEAP, '-cp', kotlin_compiler(version),
                    'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + args], os.path.join(OUT, tag + '-kotlin.log'))
        found += list(errors(text))
    java = list(sources(all_roots, '.java'))
    args = os.path.join(OUT, tag + '-java.args')
    with open(args, 'w') as a:
        a.write('\n'.join(['-d', jout, '-cp', cp + ':' + kout, '-proc:none', '-nowarn', '-encoding', 'UTF-8',
                           '-Xmaxerrs', '1000000', '-Xlint:none', '--release', '17', '-XDshould-stop.ifError=FLOW'] + java))
    text = run(['javac', '-J-Xmx' + HEAP, '@' + args], os.path.join(OUT, tag + '-java.log'))
    found += list(errors(text))
    return found


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--main', action='store_true', help='src/main/java alone')
    ap.add_argument('--depth', type=int, default=3, help='folder depth to count by')
    ap.add_argument('--files', action='store_true', help='list each file with errors')
    ap.add_argument('--with', dest='extra', action='append', default=[], help='src/main/java with these folders or files')
    o = ap.parse_args()
    roots = [os.path.join(BASE, 'src/main/java')]
    if o.extra:
        roots += [os.path.abspath(e) for e in o.extra]
    elif not o.main:
        roots.append(os.path.join(BASE, 'pending'))
    found = compile_tree(roots, 'main' if o.main else 'with' if o.extra else 'tree')
    by_folder, by_file = collections.Counter(), collections.Counter()
    for path, _ in found:
        rel = os.path.relpath(path, BASE)
        parts = rel.split('/')
        skip = 3 if rel.startswith('src/main/java/') else 1
        by_folder['/'.join(parts[:skip] + parts[skip:-1][:o.depth])] += 1
        by_file[rel] += 1
    for folder, n in sorted(by_folder.items()):
        print('%7d  %s' % (n, folder))
    if o.files:
        for f, n in sorted(by_file.items()):
            print('%5d  %s' % (n, f))
    print('%d errors in %d files' % (sum(by_file.values()), len(by_file)))
    return 0


if __name__ == '__main__':
    sys.exit(main())
